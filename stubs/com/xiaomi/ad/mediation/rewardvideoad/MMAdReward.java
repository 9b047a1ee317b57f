package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for Xiaomi's ad mediation SDK: the reward that a watched reward video gives. */
public class MMAdReward {
}
