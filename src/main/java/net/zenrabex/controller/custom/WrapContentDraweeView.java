/*
 * Image view that sizes itself to the loaded picture by setting its aspect ratio from the image's
 * width and height. setImageURI builds a controller carrying one shared listener. Both the
 * intermediate-image and final-image callbacks pass the image info to updateViewSize, so the ratio
 * can change as a progressive image sharpens.
 */
package net.zenrabex.controller.custom;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WrapContentDraweeView extends SimpleDraweeView {

    /**
     * One listener instance, reused by every controller this view builds.
     */
    private final ControllerListener listener =
            new BaseControllerListener<ImageInfo>() {
                @Override
                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                    updateViewSize(imageInfo);
                }

                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable ImageInfo imageInfo,
                        @Nullable Animatable animatable) {
                    updateViewSize(imageInfo);
                }
            };

    public WrapContentDraweeView(Context context) {
        super(context);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // The casts keep the chain typed as the pipeline builder so setUri can be called; passing
        // the current controller as the old one lets the builder reuse it.
        DraweeController controller =
                ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) getControllerBuilder())
                        .setControllerListener(listener)
                        .setCallerContext(callerContext))
                        .setUri(uri)
                        .setOldController(getController())
                        .build();
        setController(controller);
    }

    /**
     * Example: an 800 x 400 image gives 800f / 400 = 2.0, so the view is twice as wide as tall;
     * the float cast keeps 1000 x 300 at about 3.33 rather than integer 3. A null image info
     * leaves the ratio as it was.
     */
    void updateViewSize(@Nullable ImageInfo imageInfo) {

        if (imageInfo != null) {
            setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
