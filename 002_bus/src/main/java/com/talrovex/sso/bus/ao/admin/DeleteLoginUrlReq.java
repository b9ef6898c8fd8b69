package com.talrovex.sso.bus.ao.admin;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 删除登录页面信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeleteLoginUrlReq {

    /**
     * 登录页面ID
     */
    private List<Long> loginUrlIds;
}
