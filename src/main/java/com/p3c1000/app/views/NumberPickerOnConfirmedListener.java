/*
 * Receives the value confirmed in a NumberPickerDialog and passes it unchanged to the captured
 * NumberPicker's requestChangeNumber.
 */
package com.p3c1000.app.views;

final class NumberPickerOnConfirmedListener
    implements NumberPickerDialog.OnConfirmedListener
{
    private final Object picker;

    private final void invoke(int value)
    {
        ((NumberPicker)picker).requestChangeNumber(value);
    }

    public NumberPickerOnConfirmedListener(Object picker)
    {
        this.picker = picker;
    }

    @Override
	public final void onConfirmed(int value) {
        invoke(value);
    }
}
