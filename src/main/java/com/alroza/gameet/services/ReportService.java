/*
 * Declares parallel CRUD operations for two entity types, Report and ReportCause. Each type has
 * create, delete, list all, update, and get by Integer id.
 */
package com.alroza.gameet.services;

import com.alroza.gameet.entities.Report;
import com.alroza.gameet.entities.ReportCause;

import java.util.List;

/**
 * 
 * @category Services
 *
 */
public interface ReportService {

    // Report Methods
    Report createReport(Report report);

    /**
     * delete returns the entity rather than void, for both types.
     */
    Report deleteReport(Report report);

    List<Report> getAllReports();

    Report updateReport(Report report);

    Report getReport(Integer id);

    // ReportCause Methods
    ReportCause createReportCause(ReportCause reportCause);

    ReportCause deleteReportCause(ReportCause reportCause);

    List<ReportCause> getAllReportCauses();

    ReportCause updateReportCause(ReportCause reportCause);

    ReportCause getReportCause(Integer id);
}
