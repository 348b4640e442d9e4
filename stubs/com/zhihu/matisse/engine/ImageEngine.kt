// Stand-in for Matisse's ImageEngine (Matisse is not served): the system picker draws its own thumbnails.
package com.zhihu.matisse.engine

interface ImageEngine
