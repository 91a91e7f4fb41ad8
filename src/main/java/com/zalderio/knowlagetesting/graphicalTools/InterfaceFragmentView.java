package com.zalderio.knowlagetesting.graphicalTools;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderio.knowlagetesting.graphicalTools.mpChart.PlotRenderMPImpl;

/**
 *
 * This abstract class gather all common attributes, constants and methods of the Fragment class
 *
 *
 */
public abstract class InterfaceFragmentView extends Fragment {

    // #################################### CONSTANT ####################################

    protected static final String LOG_TAG = "WEB_FRAG";
    public static final int[] CUSTOM_COLORS =
            {
                    Color.rgb(237, 117, 19), // Orange
                    Color.rgb(209, 242, 22), // Lime
                    Color.rgb(58, 230, 39), // Green
                    Color.rgb(250, 16, 7), // Red
                    Color.rgb(18, 52, 224), // Blue
                    Color.rgb(24, 241, 245), // Sky
                    Color.rgb(216, 26, 219), // Pink
                    Color.rgb(242, 27, 149), // Frambois
                    Color.rgb(224, 221, 38), // Yellow
                    Color.rgb(216, 26, 219), // Magenta
                    Color.rgb(79, 97, 96) // Grey
            };

    // #################################### ATTRIBUTES ####################################

    protected Context context;
    /**
     * Every subclass starts with a PlotRenderMPImpl renderer unless it replaces this field.
     */
    protected AbstractPlotRender plotRenderWebData = new PlotRenderMPImpl(); // Default type used
    protected Typeface typeFace; // Font used

    // #################################### METHODS ####################################

    // This abstract method is used to display graph depending on the classe implementing it
    public abstract void displayChar();

    // This abstract method help reloading the view in case of unwanted effects
    public abstract void reloadWebView();

    public AbstractPlotRender getWebPlotRender() {
        return plotRenderWebData;
    }

    // #################################### SYSTEM METHODS OVERRIDE ####################################

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept here because onAttach runs before onCreateView, which needs the context to load the
        // font.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The font is read from assets on every onCreateView. If the file is missing,
        // createFromAsset throws. The super call returns no view, so subclasses must build their
        // own.
        typeFace = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
