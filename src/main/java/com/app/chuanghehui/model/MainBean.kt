package com.app.chuanghehui.model

/**
 * The home columns' shapes that other beans reuse.
 */
class MainBean {
    class HomeColumn {
        class Mapping
    }
}
