package com.talrovo.tariff.fareblocks.rules;

public class FallbackFareBlockConfig {
  private int fallbackFareBlockId;

  /**
   * A null id fails on unboxing with a NullPointerException.
   */
  public FallbackFareBlockConfig(Integer fallbackFareBlockId) {
    this.fallbackFareBlockId = fallbackFareBlockId;
  }

  /**
   * @return Id of the fallback fare block.
   */
  public int getFallbackFareBlockId() {
    return fallbackFareBlockId;
  }
}
