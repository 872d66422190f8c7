/*
 * Places each child of a FrameLayout at a fixed rectangle given through setLocation, instead of
 * using the usual gravity rules. setLocation scales and offsets every coordinate, and onLayout
 * reads four ints per child from the stored array. setLocation must run before the first layout
 * pass, and its array must hold at least four values per child.
 */
package weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebviewLayout extends FrameLayout {

    /**
     * Flat array holding x, y, width and height for child i at 4*i through 4*i+3.
     */
    private int mLocation[];
    /**
     * Offsets added to every stored value, kept so onLayout can remove them from widths and
     * heights.
     */
    private int wb_minX, wb_minY;

    public WebviewLayout(Context context) {
        this(context, null);
    }

    public WebviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebviewLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Width and height also received the wb_minX/wb_minY offset, so it is taken back off
            // here. For x=10, w=20, xScale=2, minX=5: left 25, right 25+45-5=65, width 40.
            View child = getChildAt(i);
            // 进行摆放，需要将原有坐标转化为手机屏幕实际坐标，这里要减去左上角0、0点的最小值wb_minX、wb_minY。
            child.layout(mLocation[0 + 4 * i],
                    mLocation[1 + 4 * i],
                    mLocation[0 + 4 * i] + mLocation[2 + 4 * i] - wb_minX,
                    mLocation[1 + 4 * i] + mLocation[3 + 4 * i] - wb_minY);
        }
    }

    /**
     * Even indexes, which hold x and width, take xScale, and odd indexes take yScale. For y=3,
     * yScale=1.5 and minY=4 the result is 8, because the cast truncates 8.5.
     */
    public void setLocation(int mLocation[], float xScale, float yScale, int wb_minX, int wb_minY) {
        this.wb_minX = wb_minX;
        this.wb_minY = wb_minY;
        // The values go into a new array, so changing the caller's array afterwards does not move
        // the children.
        this.mLocation = new int[mLocation.length];
        //左上角0，0不变，第一个x坐标值就是minX,修改后的坐标为x*xScale+minX(因为是按比例放大，放大后与最小值相加),
        //而最小值也是修改后的最小值。相加即是实际坐标。
        for (int i = 0; i < mLocation.length; i += 2)
            this.mLocation[i] = (int) (mLocation[i] * xScale + wb_minX);
        //左上角0,0不变，第一个y坐标值就是minY,放大后的坐标为y*yScale+minY,最小值也是放大后的最小值。相加即是实际坐标。
        for (int i = 1; i < mLocation.length; i += 2)
            this.mLocation[i] = (int) (mLocation[i] * yScale + wb_minY);
    }
}
