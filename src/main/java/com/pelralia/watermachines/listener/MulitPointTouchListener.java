/*
 * Pans and pinch-zooms an ImageView by rewriting its image matrix on every touch event. On
 * ACTION_DOWN the view's current matrix is copied into both matrix and savedMatrix and the finger
 * position is stored; a second finger more than 10 px away takes a new snapshot and records its
 * distance and midpoint. Each move first resets matrix to savedMatrix, then applies one translate
 * or scale relative to that snapshot, so changes do not pile up from event to event. The result is
 * written back to the view after every event.
 */
package com.pelralia.watermachines.listener;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MulitPointTouchListener implements View.OnTouchListener{
	// These matrices will be used to scale points of the image
	private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    // The 3 states (events) which the user is trying to perform
    private int mode = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    // these PointF objects are used to record the point(s) the user is touching
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the zoom began; it is the divisor of the scale ratio.
     */
    private float oldDist = 1f;
	//计算两个手指间的距离
	private float spacing(MotionEvent event) {
	        // Straight-line distance between pointer 0 and pointer 1, so the event must carry at
	        // least two pointers.
	        float x = event.getX(0) - event.getX(1);
	        float y = event.getY(0) - event.getY(1);
	        return (float) Math.sqrt(x * x + y * y);
	    }
	private void midPoint(PointF point, MotionEvent event) {
	        // Averages the two pointers and writes the result into the caller's PointF.
	        float x = event.getX(0) + event.getX(1);
	        float y = event.getY(0) + event.getY(1);
	        point.set(x / 2, y / 2);
	    }
	 @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        ImageView view = (ImageView) v;
	        // setImageMatrix only affects drawing when the scale type is MATRIX.
	        view.setScaleType(ImageView.ScaleType.MATRIX);
	        float scale;
	        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
	        // finger caused them.
	        switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        /*
	         * MotionEvent.ACTION_DOWN  表示第一个点触摸屏幕的时候的状态（触摸屏幕）
	         */
	        case MotionEvent.ACTION_DOWN:
	        	//获取ImageView当前的Matrix
	        	matrix.set(view.getImageMatrix());
	        	//保存图片可移动时的Matrix 
	        	savedMatrix.set(matrix);
	        	//记录图片移动的时候的手指的位置
	        	startPoint.set(event.getX(), event.getY());
	        	//拖拉
	            mode = DRAG;
	            break;
	        /*
	         * MotionEvent.ACTION_UP   当传入事件只有一个点触摸的时候会触发
	         * MotionEvent.ACTION_POINTER_UP  
	         *        传入事件有多于一个点触摸的时候，只要有一个点放开屏幕就会触发这个状态
	         */
	        case MotionEvent.ACTION_POINTER_UP:
	            // Lifting any one of several fingers ends both drag and zoom; the remaining finger
	            // does nothing until a new ACTION_DOWN.
	            mode = 0;
	            break;
	        /* 
	         *  MotionEvent.ACTION_DOWN				表示拖动事件
	         *  MotionEvent.ACTION_POINTER_DOWN   	表示缩放事件
	         */
	        //缩放和移动 
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	//计算两根手指间的距离
	            oldDist = spacing(event);
	            // Fingers closer than 10 px are not treated as a zoom, and mode stays DRAG.
	            if (oldDist > 10f) {
	                // Snapshot taken at zoom start so the scale applies on top of any drag done so
	                // far.
	                savedMatrix.set(matrix);
	                //计算两根手指的中点
	                midPoint(midPoint, event);
	                mode = ZOOM;
	            }
	            break;
	        /*
	         * MotionEvent.ACTION_MOVE   表示触摸事件并移动状态
	         */
	        case MotionEvent.ACTION_MOVE://判断是初始化状态/移动还是拖动状态
	            if (mode == DRAG) {//拖动
	                // Resetting to the snapshot makes the translation the total offset since the
	                // press, e.g. finger moving from (100,100) to (130,90) shifts the image by
	                // (30,-10).
	                matrix.set(savedMatrix);//重置处理图片的Matrix 
	                //（图片历史位置+当前手指位置）-（图片移动起始时手指的位置）
	                matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
	            } else if (mode == ZOOM) {//放大缩小
	                float newDist = spacing(event);
	                // Skips frames where the fingers nearly touch, which would shrink the image to
	                // almost nothing.
	                if (newDist > 10f) {
	                    matrix.set(savedMatrix);
	                    //放缩的比例,按照两手指的初始距离和放缩过程中的距离计算，若newDist / oldDist>0小于1变小 大于1变大 
	                    scale = newDist / oldDist;
	                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);	                    	
	                }
	                }
	            break;
	        }
	        // Runs for every action, including ones not handled above.
	        view.setImageMatrix(matrix);
	        // Consuming the event keeps the later events of the gesture coming to this listener.
	        return true; 
	    }
}
