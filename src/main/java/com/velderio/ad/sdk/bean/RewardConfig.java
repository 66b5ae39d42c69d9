/*
 * Lombok bean pairing a reward name with a weight stored as text.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RewardConfig {
    private String rewardName;
    private String weight;
}
