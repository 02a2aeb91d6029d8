/*
 * Declares CRUD, filtered search and per-user listing for Platform entities.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Platform;

import java.util.List;

public interface PlatformService {
    Platform create(Platform platform);

    void delete(Platform platform);

    List<Platform> getAllPlatforms();

    Platform update(Platform platform);

    Platform getPlatform(Integer id);

    /**
     * Takes a name and three wrapper-typed filters, any of which may be passed as null.
     */
    List<Platform> searchPlatform(String name, Boolean onlyActive, Boolean onlyVisible, Integer userId);

    List<Platform> getPlatformsByUser(Integer userId);
}
