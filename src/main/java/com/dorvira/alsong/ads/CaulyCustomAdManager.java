package com.dorvira.alsong.ads;

/**
 * The tab screen's Cauly ad holder (the Cauly SDK is not served): the tab screen keeps none
 * today and lets it go on destroy.
 */
public class CaulyCustomAdManager {
    public void destroy() {
    }
}
