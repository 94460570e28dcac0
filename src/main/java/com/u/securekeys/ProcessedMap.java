/*
 * Builds a new map from three fixed 64-character keys to long encoded string values and returns it
 * on each call to retrieve, with no other state or input.
 */
package com.u.securekeys;

import java.util.HashMap;

final class ProcessedMap {
    /**
     * Each call allocates and fills a fresh map, so a caller may change its copy without affecting
     * later calls; the raw return type leaves the entry types unchecked for the caller.
     */
    public static final HashMap retrieve() {
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("30ee547ce476552034ce4dfd1b31a4c199832dc8df93635c1b2e9da0397a0764", "3hewTZ/uwEq6Qc/VPCVWsaMpV5ZMZ9OU3uBkS8ryZmW2pcQCp67jUgp8HHcT6LUQ3AL470BVw/xHZ69rGWi3kN==");
        resultMap.put("e8bf8370e986e30432e8acab13b85de2bf140a096e8b620f9054f10ac4c1a6b5", "3hewZP/otIf1Yp/BISXGmrQxC2JGW4NJ8pHyI0ehYbL3jsNWv76uRhu7NAjH5YCPlYW5Cl1/Mp+XDXON9wPxjI==");
        resultMap.put("14c2529eb4498c5d1ffd6915d05bf58a91bdda796af59f41d480d11c099d0479", "3hewVR/nrXw8Cq/ACIZTonHxP2KCL9RA0yItV9obIkQ/s1xAhFjur9sSnPwXYgW+2d7YDZm7xit0B8GKFsPs5L==");
        return (resultMap);
    }
}
