package com.evmeto.lib.svga.view

/**
 * 获取svga Drawable 的回调
 */
interface OnGetSVGADrawable {
    /**
     * 拿到Drawable的回调
     *
     * @param svgaDrawable 可绘制的svga drawable
     */
    fun onGetSVGADrawable(svgaDrawable: DYSVGADrawable)

}
