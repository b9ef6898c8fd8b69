-- SSO server tables, created at start when missing (spring.sql.init.mode: always)
CREATE TABLE IF NOT EXISTS sso_app (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(64),
    server_name VARCHAR(64),
    is_enable   INT,
    db_state    INT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS sso_role (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    name        VARCHAR(64),
    is_enable   INT,
    db_state    INT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS sso_permission (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    app_id      INT,
    parent_id   BIGINT,
    name        VARCHAR(64),
    is_menu     INT,
    is_enable   INT,
    icon        VARCHAR(128),
    db_state    INT,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_permission_app (app_id)
);

-- 角色和权限的关联
CREATE TABLE IF NOT EXISTS sso_relation (
    id            INT AUTO_INCREMENT PRIMARY KEY,
    app_id        INT,
    role_id       INT,
    permission_id INT,
    db_state      INT,
    create_time   DATETIME,
    update_time   DATETIME,
    KEY idx_relation_role (role_id),
    KEY idx_relation_app (app_id)
);

CREATE TABLE IF NOT EXISTS sso_user_role (
    id          INT AUTO_INCREMENT PRIMARY KEY,
    user_id     VARCHAR(64),
    role_id     INT,
    db_state    INT,
    create_time DATETIME,
    update_time DATETIME,
    KEY idx_user_role_role (role_id)
);

-- 后台用户, password为MD5
CREATE TABLE IF NOT EXISTS sso_web_user (
    user_id         VARCHAR(32) PRIMARY KEY,
    username        VARCHAR(64) NOT NULL UNIQUE,
    password        VARCHAR(64),
    user_type       VARCHAR(32),
    login_ip        VARCHAR(64),
    login_count     INT DEFAULT 0,
    last_login_time DATETIME,
    create_time     DATETIME
);

-- sso用户, user_pwd为MD5
CREATE TABLE IF NOT EXISTS sso_user (
    id              BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id         VARCHAR(64) NOT NULL UNIQUE,
    user_type       VARCHAR(32),
    account_name    VARCHAR(64) UNIQUE,
    user_pwd        VARCHAR(64),
    create_time     DATETIME,
    update_time     DATETIME,
    db_state        INT,
    login_ip        VARCHAR(64),
    login_count     INT,
    last_login_time DATETIME,
    is_enable       INT,
    biz_json        TEXT,
    nick_name       VARCHAR(64),
    user_phone      VARCHAR(32)
);
