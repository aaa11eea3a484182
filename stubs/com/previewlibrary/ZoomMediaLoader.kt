/*
 * Stand-in for the image viewer library (com.previewlibrary, not served): holds the app's loader.
 */
package com.previewlibrary

import com.previewlibrary.loader.IZoomMediaLoader

class ZoomMediaLoader private constructor() {

    companion object {
        private val instance = ZoomMediaLoader()

        fun getInstance(): ZoomMediaLoader {
            return instance
        }
    }

    private var loader: IZoomMediaLoader? = null

    fun init(loader: IZoomMediaLoader) {
        this.loader = loader
    }

    fun getLoader(): IZoomMediaLoader {
        return loader!!
    }
}
