/*
 * Exposes admin endpoints under /admin that pass JWT encryption-key work to the injected
 * AdminService. One endpoint asks the service for a new key and the other returns its key list.
 * The controller adds no logic of its own, so each reply is exactly what the service returns.
 */
package com.talrovex.sso.bus.controller.manager;

import com.talrovex.sso.bus.ao.admin.JwtKeyRes;
import com.talrovex.sso.bus.ao.admin.ResetEncryptKeyRes;
import com.talrovex.sso.bus.service.AdminService;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * jwt key 相关操作
 *
 */
@RestController
@RequestMapping("/admin")
@Deprecated
public class JwtKeyController {

    private final AdminService adminService;

    /**
     * Constructor injection sets the final field once, so every request uses the same service
     * instance.
     */
    public JwtKeyController(AdminService adminService) {
        this.adminService = adminService;
    }

    @ApiOperation("生成新的 JwtToken 加密Key")
    @GetMapping("/reset-encrypt")
    public ResetEncryptKeyRes resetEncryptKey() {
        return adminService.resetEncryptKey();
    }


    @ApiOperation("JwtToken 加密Key 列表")
    @GetMapping("/jwt-keys")
    public List<JwtKeyRes> getJwtKeyList() {
        return adminService.getJwtKeyList();
    }
}
