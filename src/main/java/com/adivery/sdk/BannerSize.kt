package com.adivery.sdk

/** A banner's size in dp; a width of -1 fills the screen's width, a height of -2 follows the screen's height. */
class BannerSize(val width: Int, val height: Int)
