// Stand-in of the Minerva metrics SDK, its Android (third-party) part: how aggregated values are combined.
package com.amazon.minerva.client.thirdparty.api;

/**
 * How the values recorded under one key are combined.
 */
public enum AggregationType {
    SIMPLE_SUM,
    SIMPLE_AVG
}
