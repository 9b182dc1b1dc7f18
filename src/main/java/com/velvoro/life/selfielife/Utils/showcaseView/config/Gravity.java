package com.velvoro.life.selfielife.Utils.showcaseView.config;

public enum Gravity {
    /**Automatically adjust location*/
    auto,
    /**Open center*/
    center
}
