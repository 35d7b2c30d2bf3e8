package com.ixsarex.dnss.framework.dao;

/**
 * A block of sequence values reserved from one pub_sequence row. Values from currentValue up to,
 * but not including, maxCacheValue can be handed out. Example: seq_value 100000 with cacheNum 100
 * gives values 100000 to 100099.
 */
public class KeyInfo {
    private String keyName;
    private long currentValue; // 当前值
    private long cacheNum; // 用于存储每次递增数量
    private long maxCacheValue;
    private long minValue; // 用于存储最小值
    private long maxValue; // 用于存储最大Key值

    /** @return currentValue The current sequence. */
    public long getCurrentValue() {
        return currentValue;
    }

    /**
     * Sets the currentValue.
     * 
     * @param currentValue
     *            The currentValue to set
     */
    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * @return maxCacheValue
     */
    public long getMaxCacheValue() {
        return maxCacheValue;
    }

    /**
     * Sets the maxCacheValue.
     * 
     * @param maxCacheValue
     *            The maxCacheValue to set
     */
    public void setMaxCacheValue(long maxCacheValue) {
        this.maxCacheValue = maxCacheValue;
    }

    /**
     * Increases the sequence.
     */
    public void increaseCurrentValue() {
        currentValue++;
    }

    /**
     * Returns whether there is value available in the cache.
     * 
     * @return boolean Whether there is value available in the cache.
     */
    public boolean hasCacheValue() {
        // False once currentValue reaches maxCacheValue. In the example above that happens at
        // 100100, and a new block has to be reserved.
        return currentValue < maxCacheValue;
    }

    /**
     * 判断是否已经超过循环认可用最大值
     * 
     * @return true or false
     */
    public boolean shouldCycle() {
        // Inclusive at the top: this is true when currentValue equals maxValue, not only when it
        // goes past it.
        return currentValue >= maxValue;
    }

    /** @return keyName */
    public String getKeyName() {
        return keyName;
    }

    /**
     * 设置属性keyName
     * 
     * @param keyName
     *            要设置的属性
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /** @return cacheNum */
    public long getCacheNum() {
        return cacheNum;
    }

    /**
     * 设置属性cacheNum
     * 
     * @param cacheNum
     *            要设置的属性
     */
    public void setCacheNum(long cacheNum) {
        this.cacheNum = cacheNum;
    }

    /** @return minValue */
    public long getMinValue() {
        return minValue;
    }

    /**
     * 设置属性minValue
     * 
     * @param minValue
     *            要设置的属性
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    /** @return maxValue */
    public long getMaxValue() {
        return maxValue;
    }

    /**
     * 设置属性maxValue
     * 
     * @param maxValue
     *            要设置的属性
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

}
