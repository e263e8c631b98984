/*
 * Tracks the position in a paged list, zero-based, with -1 meaning no page loaded yet. It stores
 * the total limit as an item count, from which the page count is derived. Callers read the next
 * one-based page index for a request, advance after a page arrives, and call setNoMore or
 * setMaxPageCount once the end is known. The state can be carried in a Parcel.
 */
package com.p3c1000.app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Paging implements Parcelable {
    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int DEFAULT_MAX_SIZE = Integer.MAX_VALUE;

    public static final Creator<Paging> CREATOR = new Creator<Paging>() {
        @Override
        public Paging createFromParcel(Parcel parcel) {
            return new Paging(parcel);
        }

        @Override
        public Paging[] newArray(int size) {
            return new Paging[size];
        }
    };

    private int pageSize;
    private int maxSize;
    private int currentIndex;

    public Paging() {
        this.pageSize = DEFAULT_PAGE_SIZE;
        this.maxSize = DEFAULT_MAX_SIZE;
        this.currentIndex = -1;
    }

    public Paging(int pageSize) {
        this.pageSize = pageSize;
        this.maxSize = DEFAULT_MAX_SIZE;
        this.currentIndex = -1;
    }

    public Paging(int pageSize, int maxSize) {
        this.pageSize = pageSize;
        this.maxSize = maxSize;
        this.currentIndex = -1;
    }

    protected Paging(Parcel in) {
        pageSize = in.readInt();
        maxSize = in.readInt();
        currentIndex = in.readInt();
    }

    public void advance() {
        if (hasNext()) {
            currentIndex++;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getMaxPageCount() {
        // Rounds up: maxSize 45 with pageSize 20 gives 3, and the default limit with pageSize 20
        // gives 107374183.
        return (int) Math.ceil((double) maxSize / (double) pageSize);
    }

    /**
     * One step past currentIndex, converted to one-based: before any page (-1) this returns 1, and
     * after the first page (0) it returns 2.
     */
    public int getNextPageIndexStartWith1() {
        return currentIndex + 1 + 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean hasNext() {
        return currentIndex < getMaxPageCount() - 1;
    }

    public void reset() {
        currentIndex = -1;
    }

    public void setCurrentIndexStartWith1(int pageIndex) {
        // Index 3 becomes 2; 0 or anything lower clamps to -1.
        currentIndex = Math.max(-1, pageIndex - 1);
    }

    public void setMaxPageCount(int maxPageCount) {
        // Stored as an item count, e.g. pageSize 20 and 5 pages give maxSize 100; a product above
        // Integer.MAX_VALUE wraps around.
        maxSize = pageSize * maxPageCount;
    }

    public void setNoMore() {
        // The current page becomes the last one.
        setMaxPageCount(currentIndex + 1);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pageSize);
        parcel.writeInt(maxSize);
        parcel.writeInt(currentIndex);
    }
}
