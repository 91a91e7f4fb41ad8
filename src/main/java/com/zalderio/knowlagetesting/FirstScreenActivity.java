/*
 * Splash fragment with a start button. Pressing the button tells MainActivity to close the splash
 * through onCloseSplash, then hides this view 100 ms later. setObserver must be called before the
 * button is pressed, because the click handler uses observer without a null check.
 */
package com.zalderio.knowlagetesting;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class FirstScreenActivity extends Fragment
{
    private MainActivity observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.activity_first_screen, container, false);

        setHeightDefAppTextView(rootView);
        Button btn = rootView.findViewById(R.id.starButton);
        btn.setOnClickListener(view -> {
            observer.onCloseSplash();
            // Hiding waits 100 ms, so the view is still visible right after onCloseSplash returns.
            new Handler().postDelayed(
                    () -> rootView.setVisibility(View.GONE)
                    , 100);
        });

        return rootView;
    }

    private  void setHeightDefAppTextView(final View rootView) {
        LinearLayout defTextViewLayout = rootView.findViewById(R.id.apsDefTextViewLayout);
        LinearLayout parentLayout = rootView.findViewById(R.id.parentLayoutTextView);
        // The 400 ms delay lets parentLayout be laid out first. Before layout, getHeight() returns 0.
        new Handler().postDelayed(()-> defTextViewLayout.setMinimumHeight( parentLayout.getHeight()),400);
    }

    /**
     * Set by the host; nothing in this class assigns observer otherwise.
     */
    public void setObserver(MainActivity o) {
        observer = o;
    }
}
