package com.pelvovel.repository.repository.remote

/**
 * Statistics calls; none is declared yet.
 */
interface RemoteStatisticsRepository
