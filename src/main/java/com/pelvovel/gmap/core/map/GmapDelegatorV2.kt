package com.pelvovel.gmap.core.map

/**
 * The same delegator, used over a TextureMapView.
 */
typealias GmapDelegatorV2 = GmapDelegator
