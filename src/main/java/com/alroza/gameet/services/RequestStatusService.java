/*
 * Declares CRUD operations for RequestStatus entities keyed by Integer id.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.RequestStatus;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface RequestStatusService {

    RequestStatus create(RequestStatus requestStatus);

    /**
     * delete returns void, while create and update return the entity.
     */
    void delete(RequestStatus requestStatus);

    List<RequestStatus> getAllRequestStatus();

    RequestStatus update(RequestStatus requestStatus);

    RequestStatus getRequestStatus(Integer id);
}
