/*
 * Mutable holder for a contact's organization data; every field may stay null independently of the
 * others.
 */
package lv.inbox.mailapp.sync.contacts.entity;

/**
 * The organization of a contact: company, department, job title and role (job description).
 */
public class Job {
    private String company;
    private String department;
    private String title;
    /**
     * Holds the job description text, separate from title.
     */
    private String role;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
