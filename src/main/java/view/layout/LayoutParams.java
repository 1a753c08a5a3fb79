/*
 * Mutable bag of settings for one highlighted item: anchor and content views, a RectF, edge
 * Bounds, a callback, and numeric width, scale, position, order and weight, plus an Animation. A
 * nested Builder fills in bounds, listener, position, content view and width. The remaining fields
 * are set through their setters or directly on the public fields. Nothing here validates or copies
 * values, so every view and object is stored by reference.
 */
package view.layout;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

import highlight.HighlightCallback;

public class LayoutParams {

    public RectF rect;
    public HighlightCallback listener;
    public View anchorView;
    public View contentView;
    public int width;
    /**
     * scale, order, weight and animation have getters but no setters, so they stay 0 or null
     * unless the public fields are assigned directly.
     */
    public float scale;
    public int position;
    public int order;
    public float weight;
    public Bounds bounds;
    public Animation animation;


    public static class Builder {

        /**
         * Each Builder owns exactly one LayoutParams, created when the Builder is made.
         */
        public LayoutParams layout = new LayoutParams();

        public Builder setBounds(Bounds bounds) {
            layout.setBounds(bounds);
            return this;
        }

        public Builder setListener(HighlightCallback listener) {
            layout.setListener(listener);
            return this;
        }

        public Builder setPosition(int position) {
            layout.setPosition(position);
            return this;
        }

        public Builder setContentView(View contentView) {
            layout.setContentView(contentView);
            return this;
        }

        public Builder setWidth(int width) {
            layout.setWidth(width);
            return this;
        }

        /**
         * Returns the same instance each time without copying, so setter calls after build() still
         * change the object already returned.
         */
        public LayoutParams build() {
            return layout;
        }
    }

    public View getAnchorView() {
        return anchorView;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public float getScale() {
        return scale;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setListener(HighlightCallback listener) {
        this.listener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public int getWidth() {
        return width;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public int getOrder() {
        return order;
    }

    public RectF getRect() {
        return rect;
    }

    public int getPosition() {
        return position;
    }

    public HighlightCallback getListener() {
        return listener;
    }

    public float getWeight() {
        return weight;
    }

    public View getContentView() {
        return contentView;
    }

    public Animation getAnimation() {
        return animation;
    }
}
