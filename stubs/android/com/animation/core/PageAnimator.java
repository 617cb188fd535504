// Stand-in for the page-animation library's PageAnimator (no registry serves it): the code only starts one.
package com.animation.core;

public interface PageAnimator {
    void start();
}
