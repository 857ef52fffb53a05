/*
 * Draws a monthly temperature chart: horizontal grid lines, then for each entry a minimum bar and
 * a maximum bar side by side, with a three-letter month label beneath. Callers set the range with
 * setMax and setMin and the data with setTempList. Every onDraw calls initialize, which rounds the
 * range to multiples of 5, sizes the chart to two fifths of the display height, and derives the
 * line spacing and pixels per degree that the grid and the bars both use. onMeasure takes the
 * width from dimension resources sized for twelve months and the height from the parent.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.models.TemperatureRange;
import com.ixvevel.hiroshima_guide.R;

import java.util.ArrayList;

public class GraphBackgroundView extends View {

    private Paint mPaint;
    /**
     * The chart height is split into this many bands; grid lines are drawn for indices 2 to 7, and
     * the bottom band holds the month labels.
     */
    private int MAX_HORIZONTAL_LINE=8;
    private int min = 0;
    private int max = 100;
    private int verticalSpacing = 0;
    private ArrayList<TemperatureRange> tempList;
    private Paint maxBarPaint;
    private Paint minBarPaint;
    private int deviceHeight;
    private int MIN_SCALING = 0;
    /**
     * This is the number of degrees between neighbouring grid lines.
     */
    private int Y_AXIS_SCALING_FACTOR = 0;
    private float DEGREE_UNIT = 1;  // For dynamic scaling
    /**
     * Y coordinate of the zero-degree baseline; positive bars grow up from it and negative bars
     * grow down.
     */
    private int BAR_START_Y = 0;
    private Paint monthPaint;
    private Paint dashPaint;
    private int tempBarWidth = 10;
    private int CANVAS_HEIGHT;
    private int textAdjustmentFactor;
    private int minTempMarginX;
    private int monthTextSize;
    private int canvasMinWidth;

    private Context mContext;

    public GraphBackgroundView(Context context) {
        this(context, null);
    }

    public GraphBackgroundView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        textAdjustmentFactor = (int) mContext.getResources().getDimension(R.dimen.text_adjustment);
        tempBarWidth = (int) mContext.getResources().getDimension(R.dimen.tempbar_width);
        minTempMarginX = (int) mContext.getResources().getDimension(R.dimen.min_tempbar_marginx);
        monthTextSize = (int) mContext.getResources().getDimension(R.dimen.month_text_size);
        // Month i (1 to 12) starts its min bar at minTempMarginX * i, and its max bar ends 7/3 bar
        // widths later, so 12 margins plus 4 bar widths leave room for the twelfth month.
        canvasMinWidth = minTempMarginX * 12 +tempBarWidth * 4;
    }

    public void setMax(int max){
        this.max = max;
    }

    public void setMin(int min){
        this.min= min;
    }

    public void setTempList(ArrayList<TemperatureRange> list){
        this.tempList= list;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Sets the initial parameters for graph plotting
     */
    public void initialize(){
        WindowManager wm = ((BaseActivity)mContext).getWindowManager();
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        deviceHeight = size.y;

        // This runs on every draw, but rounding a value that is already a multiple of 5 changes
        // nothing, so repeated draws keep the same range.
        max = normalizeValues(max);
        min = normalizeValues(min);

        MIN_SCALING = min;

        Y_AXIS_SCALING_FACTOR = (max - min) / (MAX_HORIZONTAL_LINE - 3);

        // The height comes from the display, not from the view's measured height: a 1920 px
        // display gives 768, and 8 bands of 96 px each.
        CANVAS_HEIGHT = deviceHeight * 2/5;
        verticalSpacing = CANVAS_HEIGHT / MAX_HORIZONTAL_LINE; // dividing it into MAX_HORIZONTAL_LINE parts

        // Pixels per degree: 96 * 5 / 40 = 12, matching 96 px per 8-degree line; kept as a fraction
        // so that bars follow the grid on any screen. Requires max > min after rounding.
        DEGREE_UNIT = verticalSpacing * 5f / (max - min);

        intializePaintObjects();
    }

    /**
     * normalize the max/min values to multiples of 5 for scaling purpose
     * @param value
     */
    private int normalizeValues(int value){
        // Values round away from zero. 33 becomes 38 and then 35; -3 becomes -8 and then, since
        // Java division truncates toward zero, -5. Exact multiples such as 0 or -10 pass through
        // unchanged.
        if(value % 5 != 0) {
            if(value < 0){
                value -=5;
            }else {
                value +=5;
            }
            value = (value/5) * 5;
        }
        return value;
    }

    /**
     * Initialize all paint objects
     */
    private void intializePaintObjects(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.graph_color));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f);

        maxBarPaint = new Paint();
        maxBarPaint.setColor(mContext.getResources().getColor(R.color.max_tempbar_color));
        maxBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maxBarPaint.setAntiAlias(true);

        minBarPaint = new Paint();
        minBarPaint.setColor(mContext.getResources().getColor(R.color.min_tempbar_color));
        minBarPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        minBarPaint.setAntiAlias(true);

        monthPaint = new Paint();
        monthPaint.setColor(mContext.getResources().getColor(R.color.min_tempbar_color));
        monthPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        monthPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of each month label.
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setTextSize(monthTextSize);

        dashPaint = new Paint();
        dashPaint.setARGB(255, 56, 87, 90);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2f);
        // The dash pattern draws 5 px, leaves a 10 px gap, and repeats.
        dashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 10, 5, 10}, 0));
    }

    /**
     * Draw the canvas based on the parameter set
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initialize();
        boolean startDrawn = false;
        // Line i sits verticalSpacing * i above the chart bottom, so i = 2 is the lowest line, and
        // the band under it is left for the labels drawn one spacing up.
        for (int i = 2; i < MAX_HORIZONTAL_LINE; i++){
            // The first line whose value is 0 or more is drawn solid. With min -5 and factor 8, that
            // is i = 3 (3 degrees). The bars start at zero, -min degrees above the lowest line, or
            // on the lowest line when min is above zero. If no line qualifies, BAR_START_Y keeps
            // its previous value.
            if((i - 2) * Y_AXIS_SCALING_FACTOR + MIN_SCALING >= 0){
                if(!startDrawn) {
                    // Example with height 768, spacing 96, min -5 and 12 px per degree: 768 - 192
                    // - 60 = 516, which is 60 px above the lowest line at 576.
                    BAR_START_Y = CANVAS_HEIGHT - verticalSpacing * 2 + (int) (Math.min(MIN_SCALING, 0) * DEGREE_UNIT);
                    //drawing the zero line horizontally
                    canvas.drawLine(0,       CANVAS_HEIGHT - verticalSpacing * i,
                            canvasMinWidth, CANVAS_HEIGHT - verticalSpacing * i,
                            mPaint);
                    startDrawn = true;
                }else {
                    Path path = new Path();
                    path.moveTo(0,       CANVAS_HEIGHT - verticalSpacing * i );
                    path.lineTo(canvasMinWidth, CANVAS_HEIGHT - verticalSpacing * i );
                    canvas.drawPath(path, dashPaint);
                }
            }else {
                Path path = new Path();
                path.moveTo(0,       CANVAS_HEIGHT - verticalSpacing * i );
                path.lineTo(canvasMinWidth, CANVAS_HEIGHT - verticalSpacing * i );
                canvas.drawPath(path, dashPaint);
            }
        }
        if(tempList != null) {
            int index = 0;

            for (TemperatureRange temp : tempList) {
                index ++;
                // Each name must have at least three characters; for example, "January" is shown
                // as "JAN".
                String name = temp.getName().substring(0,3).toUpperCase();
                // Temperatures are converted to pixel heights and truncated to whole pixels: 25
                // degrees at 12 px per degree gives 300.
                int max = (int) (temp.getMaxTemp() * DEGREE_UNIT);
                int min = (int) (temp.getMinTemp() * DEGREE_UNIT);
                int startMinX = minTempMarginX * index;
                // The max bar starts a third of a bar width after the min bar ends, leaving a
                // small gap between the two.
                int startMaxX = startMinX + tempBarWidth*4/3;
                int textX = startMinX+tempBarWidth + textAdjustmentFactor;
                if(max > 0){    // for positive values
                    canvas.drawRect(startMaxX, BAR_START_Y - max, startMaxX + tempBarWidth,
                           BAR_START_Y, maxBarPaint); // left, top, right, bottom
                }else{          // for negative values
                    // For a negative height, the rectangle runs from the baseline downward: -4
                    // degrees at 12 px spans 516 to 564, and zero gives an empty rectangle.
                    canvas.drawRect(startMaxX, BAR_START_Y, startMaxX + tempBarWidth,
                                    BAR_START_Y - max, maxBarPaint);
                }

                if(min > 0){    // for positive values
                    canvas.drawRect(startMinX, BAR_START_Y - min, startMinX + tempBarWidth,
                                    BAR_START_Y, minBarPaint);
                }else{          // for negative values
                    canvas.drawRect(startMinX, BAR_START_Y, startMinX + tempBarWidth,
                                    BAR_START_Y - min, minBarPaint);
                }

                // Labels sit on the boundary one band above the bottom, below the lowest grid
                // line.
                canvas.drawText(name,
                                textX,
                                CANVAS_HEIGHT - verticalSpacing,
                                monthPaint); //text, x-coord, y-coord, text Style
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /*Width is fixed to fit the bars of all twelve months*/
        int width=0, height;
        width = canvasMinWidth;

        // getSize only strips the mode bits, so the plain dimension comes back unchanged; the
        // width spec from the parent is not used.
        width = MeasureSpec.getSize(width);
        // The height is whatever size the parent offers, whatever its mode.
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
