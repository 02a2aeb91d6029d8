/*
 * Spring service bean named reportService for Report and ReportCause records, with one repository
 * injected for each type; all ten of its operations return null whatever their argument, so
 * callers receive no entity or list from it.
 */
package com.alroza.gameet.services.impl;

import com.alroza.gameet.entities.Report;
import com.alroza.gameet.entities.ReportCause;
import com.alroza.gameet.repositories.ReportCauseRepository;
import com.alroza.gameet.repositories.ReportRepository;
import com.alroza.gameet.services.ReportService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * ServiceImplementation Layer - Defines the service access for Report
 */
@Service("reportService")
public class ReportServiceImpl implements ReportService {
	
	@Resource
    private ReportRepository reportRepository;
	/**
	 * Resolved the same way, by the field name and then by the ReportCauseRepository type.
	 */
	@Resource
    private ReportCauseRepository reportCauseRepository;	

	@Override
	public Report createReport(Report report) {
		return null;
	}

	@Override
	public Report deleteReport(Report report) {
		return null;
	}

	@Override
	public List<Report> getAllReports() {
		return null;
	}

	@Override
	public Report updateReport(Report report) {
		return null;
	}

	@Override
	public Report getReport(Integer id) {
		return null;
	}

	@Override
	public ReportCause createReportCause(ReportCause reportCause) {
		return null;
	}

	@Override
	public ReportCause deleteReportCause(ReportCause reportCause) {
		return null;
	}

	@Override
	public List<ReportCause> getAllReportCauses() {
		return null;
	}

	@Override
	public ReportCause updateReportCause(ReportCause reportCause) {
		return null;
	}

	@Override
	public ReportCause getReportCause(Integer id) {
		return null;
	}


}
