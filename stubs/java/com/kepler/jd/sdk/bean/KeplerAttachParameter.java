// Stand-in for JD Kepler's KeplerAttachParameter: extra tracking data of a JD link (none is sent here).
package com.kepler.jd.sdk.bean;

/**
 * Empty here; Kepler's class carries the link's tracking fields.
 */
public class KeplerAttachParameter {
}
