// Stand-in for the AMap map SDK's marker Animation: the wrapper around the engine's BaseAnimation.
package com.amap.api.maps.model.animation;

import com.autonavi.amap.mapcore.animation.BaseAnimation;

public class Animation {
    /** The engine animation this one drives (AnimationSet adds it to its children). */
    public BaseAnimation glAnimation;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
