package com.example.oyecuba.configuration;

public class DefaultConfig {
    // AQUI LA URL DEL NODE
    public static final String URL_NODE_APP = "https://recharge-server.example";


    // EMAIL DEL SERVIDOR
    public static final String[] SERVER_EMAIL = new String[]{"server@mail.example"};

    // LLAVE DE CIFRADO AES
    public static final String PUBLIC_KEY = "YOUR_AES_KEY_16B";


    // TIEMPO MAXIMO DE UNA RECARGA
    public static final int MAX_TIME_RECHARGE = 30;
    public static final int TIME_WAITING = 25;

    // NUMERO MAXIMO EN PROCESO DE ENVIO
    public static final int MAX_RECHARGES = 20;


    public static final String DEFAULT_MOUNT = "1_500";

    // TIEMPO DE EXPIRACION DE LAS TASAS CAMBIARIAS
    public static final long RATES_EXPIRATION_TIME = 24 * 3600 * 1000;
    public static final long PRICES_EXPIRATION_TIME = 3600 * 1000;
}
