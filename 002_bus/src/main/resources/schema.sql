CREATE TABLE IF NOT EXISTS s_token_config (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_type VARCHAR(64) NOT NULL,
    max_time BIGINT,
    max_time_persist_time BIGINT,
    max_retry_count INT,
    sub_max_retry_count INT,
    max_retry_cd_time BIGINT,
    max_login_count BIGINT,
    sub_max_login_count BIGINT,
    reject_policy VARCHAR(16),
    reject_message VARCHAR(512),
    enable_master_leader INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS s_api_flow_limit (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_type VARCHAR(64) NOT NULL,
    http_method VARCHAR(16),
    api_pattern VARCHAR(255) NOT NULL,
    count_limit BIGINT NOT NULL,
    timing BIGINT NOT NULL,
    enabled INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS s_login_url (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    url VARCHAR(255) NOT NULL,
    state INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS t_sso_client (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    host VARCHAR(255) NOT NULL,
    port INT,
    type VARCHAR(64) NOT NULL,
    load_balanced INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS t_disable_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(128) NOT NULL,
    user_type VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS t_online_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(128) NOT NULL,
    user_type VARCHAR(64) NOT NULL,
    token VARCHAR(512) NOT NULL,
    expire_time DATETIME NOT NULL,
    login_ip VARCHAR(64),
    device_info VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_sub_token (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(128) NOT NULL,
    user_type VARCHAR(64) NOT NULL,
    sub_token VARCHAR(512) NOT NULL,
    device VARCHAR(255),
    ip VARCHAR(64),
    create_time DATETIME
);
