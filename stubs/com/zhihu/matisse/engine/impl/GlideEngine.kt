// Stand-in for Matisse's GlideEngine (Matisse is not served).
package com.zhihu.matisse.engine.impl

import com.zhihu.matisse.engine.ImageEngine

class GlideEngine : ImageEngine
