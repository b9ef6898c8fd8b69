package com.talrovex.sso.bus.ao.admin;

import com.talrovex.sso.bus.db.domain.SsoClient;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 客户端信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class SsoClientList {
    /**
     * 总条数
     */
    private Long total;

    /**
     * 客户端集合
     */
    private List<SsoClient> ssoClients;
}
