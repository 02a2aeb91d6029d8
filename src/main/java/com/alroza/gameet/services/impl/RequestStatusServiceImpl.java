/*
 * Spring service bean named requestStatusService that stores and reads RequestStatus records
 * through the injected repository, writing with saveAndFlush, returning null from getRequestStatus
 * when the id is absent, and caching the full list.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.RequestStatus;
import com.alroza.gameet.repositories.RequestStatusRepository;
import com.alroza.gameet.services.RequestStatusService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service("requestStatusService")
public class RequestStatusServiceImpl implements RequestStatusService {
	
	@Resource
    private RequestStatusRepository requestStatusRepository;

	@Override
	public RequestStatus create(RequestStatus requestStatus) {
		return requestStatusRepository.saveAndFlush(requestStatus);
	}

	@Override
	public void delete(RequestStatus requestStatus) {
		requestStatusRepository.delete(requestStatus);		
	}

	/**
	 * Cached in requestStatusCache under the no-argument key, so only the first call queries the
	 * repository; create, update and delete here do not evict it.
	 */
	@Override
	@Cacheable("requestStatusCache")
	public List<RequestStatus> getAllRequestStatus() {
		return requestStatusRepository.findAll();
	}

	@Override
	public RequestStatus update(RequestStatus requestStatus) {
		return requestStatusRepository.saveAndFlush(requestStatus);
	}

	@Override
	public RequestStatus getRequestStatus(Integer id) {
		return requestStatusRepository.findOne(id);
	}

}
