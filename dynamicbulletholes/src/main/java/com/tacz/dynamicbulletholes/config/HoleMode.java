package com.tacz.dynamicbulletholes.config;

/**
 * How bullet holes are rendered.
 */
public enum HoleMode {
    /** Material-based (wood/metal/soft/...) decal per block. */
    DYNAMIC_HOLES,
    /** Always the plain tintable SMALL/MID/BIG decal — no material variants. */
    SIMPLIFIED_HOLES,
    /** Only TACZ's original bullet holes; no dynamic holes. */
    DEFAULT_HOLES,
    /** No bullet holes at all (trypophobia mode). */
    NONE
}
