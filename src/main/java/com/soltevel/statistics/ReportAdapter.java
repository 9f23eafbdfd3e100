/*
 * Shows one row per training result, reading each row's fields from parallel arrays that share the
 * same position index. The adapter's row count comes from testNames, so every other array must
 * have at least as many entries or getView throws ArrayIndexOutOfBoundsException. For each row,
 * getView inflates a new report_item layout rather than reusing the view it is passed, looks up
 * its text and image views, and fills them from the arrays.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter, that populates ListView containing user's training results
 */
public class ReportAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] testNames;
    private final String[] marks;
    private final String[] attended;
    private final String[] totals;
    private final String[] percentages;
    private final String[] grades;
    private final String[] dates;
    /**
     * Drawable resource ids, unboxed when passed to setImageResource, so a null entry throws
     * NullPointerException.
     */
    private final Integer[] logos;


  public ReportAdapter(Activity context, String[] testNames,
                             String[] marks, String[] attended, String[] totals,
                             String[] percentages, String[] grades,
                             String[] dates, Integer[] logos) {
    // Passing testNames to super sets getCount to testNames.length, which bounds every position
    // given to getView.
    super(context, R.layout.report_item, testNames);

    this.context	=	context;
      this.testNames = testNames;
      this.marks = marks;
      this.attended = attended;
      this.totals = totals;
      this.percentages = percentages;
      this.grades = grades;
      this.dates = dates;
    this.logos	=	logos;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    LayoutInflater inflater = context.getLayoutInflater();
    // With a null parent, attachToRoot has no effect and the returned view is the layout's own
    // root.
    View rowView = inflater.inflate(R.layout.report_item, null, true);
    TextView tTestName = (TextView) rowView.findViewById(R.id.tTestName);
    TextView tMarks = (TextView) rowView.findViewById(R.id.tMarks);
    TextView tAttended = (TextView) rowView.findViewById(R.id.tAttended);
    TextView tTotal = (TextView) rowView.findViewById(R.id.tTotal);
    TextView tPercentage = (TextView) rowView.findViewById(R.id.tPercentage);
    TextView tGrade = (TextView) rowView.findViewById(R.id.tGrade);
    TextView tDate = (TextView) rowView.findViewById(R.id.tDate);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.imgLogo);
    tTestName.setText(testNames[position]);
    tMarks.setText(marks[position]);
    tAttended.setText(attended[position]);
    tTotal.setText(totals[position]);
    tPercentage.setText(percentages[position]);
    tGrade.setText(grades[position]);
    tDate.setText(dates[position]);
    imageView.setImageResource(logos[position]);
    return rowView;
  }
}
