// Stand-in for the missing parts of the Baidu audio-ad SDK (com.baidu.alliance.audio, no registry serves it), so the in-tree classes compile and run: no ad service here; ad events are not reported anywhere.
package com.baidu.alliance.audio.logic.report;

import com.baidu.alliance.audio.logic.api.model.AdInfo;

class ReportOperateImpl {
    void a(AdInfo ad) { }
    void a(AdInfo ad, boolean manual) { }
    void b(AdInfo ad) { }
    void c(AdInfo ad) { }
    void d(AdInfo ad) { }
    void e(AdInfo ad) { }
    void f(AdInfo ad) { }
    void g(AdInfo ad) { }
    void h(AdInfo ad) { }
    void i(AdInfo ad) { }
    void j(AdInfo ad) { }
    void l(AdInfo ad) { }
    void m(AdInfo ad) { }
    void n(AdInfo ad) { }
}
