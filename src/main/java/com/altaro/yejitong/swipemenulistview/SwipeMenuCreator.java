/*
 * Callback contract whose single method receives a SwipeMenu for the implementer to fill.
 */
package com.altaro.yejitong.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
