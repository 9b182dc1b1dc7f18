package com.velvoro.life.selfielife.Utils.showcaseView.config;

public enum DismissType {
    /**Touch outside*/
    outside,
    /**Touch anywhere*/
    anywhere,
    /**Touch target view*/
    targetView,
    /**Touch current view*/
    selfView
}
