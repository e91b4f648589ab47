package cn.brilelix.statecouncil.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker seeded with a yyyy-MM-dd text (today when empty or unreadable) that writes the
 * picked date back as yyyy-MM-dd.
 */
public class ViewDateTimePickDialog {
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private Activity activity;
    private Calendar calendar = Calendar.getInstance();

    // date and time name what to pick; only the date part is offered
    public ViewDateTimePickDialog(Activity activity, boolean date, boolean time, String current) {
        this.activity = activity;
        try {
            calendar.setTime(mFormat.parse(current));
        } catch (ParseException e) {
            // keeps today
        }
    }

    public void dateTimePicKDialog(final TextView textView) {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                textView.setText(mFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
