/*
 * Forwards both the root path and /ForwardIndexPage to /index.html, so both addresses show the
 * same page.
 */
package com.zentafen.lan_sharing.server.controller

import com.yanzhenjie.andserver.annotation.RequestMapping
import com.yanzhenjie.andserver.annotation.RestController
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

@RestController
class PageController {

    @RequestMapping("/", "/ForwardIndexPage")
    fun index(request : HttpRequest, response : HttpResponse) : String? {
        return "forward:/index.html"
    }
}
