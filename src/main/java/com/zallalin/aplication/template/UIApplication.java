/*
 * Application subclass that measures the default display once at startup and publishes the results
 * in public static fields. getScreenSizeInInches returns the diagonal in inches and, as side
 * effects, fills scale, WIDTH and HEIGHT, so these statics hold real values only after onCreate or
 * a direct call to that method.
 */
package com.zallalin.aplication.template;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UIApplication extends Application {

    public static float scale;
    public static float WIDTH;
    public static float HEIGHT;
    public static double screenInches;

    @Override
    public void onCreate() {
        super.onCreate();

        screenInches = getScreenSizeInInches(getApplicationContext());
    }

    public static double getScreenSizeInInches(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int dens = displayMetrics.densityDpi;
        // Pixels divided by dots per inch give inches, e.g. 1080 px at 480 dpi is 2.25 in.
        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double diag = Math.sqrt(metrics.widthPixels * metrics.widthPixels +
                metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;

        // Base scale is the logical density; a diagonal over 9 in doubles it and one over 6 in
        // multiplies it by 1.5, e.g. density 2.0 on a 7 in screen gives 3.0.
        scale = metrics.density;

        // larger screens get a bigger scale factor
        if (diag > 9)
            scale *= 2;
        else
            if (diag > 6)
                scale *= 1.5;

        Display display = windowManager.getDefaultDisplay();
        WIDTH = display.getWidth();
        HEIGHT = display.getHeight();
        // The returned diagonal is Pythagoras on the window manager's metrics, sqrt(wi² + hi²),
        // while the scale above uses diag from the resources' metrics.
        return Math.sqrt(x + y);
    }


}
