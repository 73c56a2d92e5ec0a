/*
 * Holds the chosen push channel code, 0 until a strategy sets it.
 */
package pnv.pnv2.push.strategy;

/**
 * The push channel picked for this phone: 0 GeTui, 1 Xiaomi, 2 Huawei, 3 Google, 7 OPPO, 8 vivo.
 */
public class StrategyPara {
    public int pushType = 0;
}
