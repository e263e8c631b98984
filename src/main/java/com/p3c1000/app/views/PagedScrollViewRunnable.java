package com.p3c1000.app.views;

/**
 * Deferred task that calls the scroll view's handler with a position fixed when the task was
 * created.
 */
final class PagedScrollViewRunnable
    implements Runnable
{
    /**
     * Captured at construction, so later changes in the view do not alter the value used.
     */
    private final int position;
    private final Object scrollView;

    private final void invoke()
    {
        ((PagedScrollView)scrollView)._lambda$_com_p3c1000_app_views_PagedScrollView_lambda$1(this.position);
    }

    public PagedScrollViewRunnable(int position, Object scrollView)
    {
        this.position = position;
        this.scrollView = scrollView;
    }

    @Override
	public final void run()
    {
        invoke(); }
}
