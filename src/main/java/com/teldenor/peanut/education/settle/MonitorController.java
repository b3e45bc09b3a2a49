/*
 * Answers GET /monitor/info with the fixed text "ok" and reads nothing from the request, so a
 * successful response shows only that the application is up and serving requests.
 */
package com.teldenor.peanut.education.settle;

import javax.servlet.http.HttpServletRequest;

import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor")
@RefreshScope
public class MonitorController {

    @GetMapping("/info")
    public String info(HttpServletRequest request) {
        return "ok";
    }
}
