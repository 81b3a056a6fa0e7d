/*
 * Keeps a process-wide table of named strings in static fields, each with a static getter and
 * setter, so any code can read a string without holding an instance. Nothing here assigns an
 * initial value, so every getter returns null until its setter has been called, and whatever fills
 * the table must run before the first read. A setter replaces the value for every reader at once.
 * The values last as long as the class stays loaded.
 */
package com.example.kxyaoshi.entity;

public class ToastCode {
    /**
     * Accessor names follow the field spelling exactly, for example getNosdcar and getNocllection.
     * Renaming a field therefore means renaming its accessors and every caller.
     */
    private static String username;
    private static String password;
    private static String idea;
    private static String downloadcourse;
    private static String dropnocourse;
    private static String coursenotice;
    private static String course;
    private static String nocourse;
    private static String deletecourse;
    private static String nosdcar;
    private static String nocllection;
    private static String practicesum;
    private static String questiontype;
    private static String wrongnoquestionnull;
    private static String wrongnoquestion;
    private static String currentnodenoquestion;
    private static String deletecollecterror;
    private static String deletecollect;
    private static String submiterror;
    private static String collectsuccess;
    private static String alreadycollect;
    private static String submitnetwork;
    private static String xmlerror;
    private static String network;

    /**
     * Getters read the static field directly with no fallback, so a caller that shows or
     * concatenates the result must handle null. For example, "x" + getNetwork() gives "xnull"
     * before setNetwork runs.
     */
    public static String getNetwork() {
        return network;
    }

    /**
     * Setters assign through the class name because the parameter shadows the field. There is no
     * instance, so this cannot be used in a static method.
     */
    public static void setNetwork(String network) {
        ToastCode.network = network;
    }

    public static String getXmlerror() {
        return xmlerror;
    }

    public static void setXmlerror(String xmlerror) {
        ToastCode.xmlerror = xmlerror;
    }

    public static String getSubmitnetwork() {
        return submitnetwork;
    }

    public static void setSubmitnetwork(String submitnetwork) {
        ToastCode.submitnetwork = submitnetwork;
    }

    public static String getAlreadycollect() {
        return alreadycollect;
    }

    public static void setAlreadycollect(String alreadycollect) {
        ToastCode.alreadycollect = alreadycollect;
    }

    public static String getCollectsuccess() {
        return collectsuccess;
    }

    public static void setCollectsuccess(String collectsuccess) {
        ToastCode.collectsuccess = collectsuccess;
    }

    public static String getDeletecollect() {
        return deletecollect;
    }

    public static void setDeletecollect(String deletecollect) {
        ToastCode.deletecollect = deletecollect;
    }

    public static String getDeletecollecterror() {
        return deletecollecterror;
    }

    public static void setDeletecollecterror(String deletecollecterror) {
        ToastCode.deletecollecterror = deletecollecterror;
    }

    public static String getSubmiterror() {
        return submiterror;
    }

    public static void setSubmiterror(String submiterror) {
        ToastCode.submiterror = submiterror;
    }

    public static String getCurrentnodenoquestion() {
        return currentnodenoquestion;
    }

    public static void setCurrentnodenoquestion(String currentnodenoquestion) {
        ToastCode.currentnodenoquestion = currentnodenoquestion;
    }

    public static String getWrongnoquestion() {
        return wrongnoquestion;
    }

    public static void setWrongnoquestion(String wrongnoquestion) {
        ToastCode.wrongnoquestion = wrongnoquestion;
    }

    public static String getWrongnoquestionnull() {
        return wrongnoquestionnull;
    }

    public static void setWrongnoquestionnull(String wrongnoquestionnull) {
        ToastCode.wrongnoquestionnull = wrongnoquestionnull;
    }

    public static String getQuestiontype() {
        return questiontype;
    }

    public static void setQuestiontype(String questiontype) {
        ToastCode.questiontype = questiontype;
    }

    public static String getPracticesum() {
        return practicesum;
    }

    public static void setPracticesum(String practicesum) {
        ToastCode.practicesum = practicesum;
    }

    public static String getNocllection() {
        return nocllection;
    }

    public static void setNocllection(String nocllection) {
        ToastCode.nocllection = nocllection;
    }

    public static String getCoursenotice() {
        return coursenotice;
    }

    public static void setCoursenotice(String coursenotice) {
        ToastCode.coursenotice = coursenotice;
    }

    public static String getCourse() {
        return course;
    }

    public static void setCourse(String course) {
        ToastCode.course = course;
    }

    public static String getNosdcar() {
        return nosdcar;
    }

    public static void setNosdcar(String nosdcar) {
        ToastCode.nosdcar = nosdcar;
    }

    public static String getDeletecourse() {
        return deletecourse;
    }

    public static void setDeletecourse(String deletecourse) {
        ToastCode.deletecourse = deletecourse;
    }

    public static String getNocourse() {
        return nocourse;
    }

    public static void setNocourse(String nocourse) {
        ToastCode.nocourse = nocourse;
    }

    public static String getDropnocourse() {
        return dropnocourse;
    }

    public static void setDropnocourse(String dropnocourse) {
        ToastCode.dropnocourse = dropnocourse;
    }

    public static String getDownloadcourse() {
        return downloadcourse;
    }

    public static void setDownloadcourse(String downloadcourse) {
        ToastCode.downloadcourse = downloadcourse;
    }

    public static String getIdea() {
        return idea;
    }

    public static void setIdea(String idea) {
        ToastCode.idea = idea;
    }

    /**
     * There is one value per process, not per caller. A second setUsername call overwrites the
     * first for every later reader of getUsername.
     */
    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        ToastCode.username = username;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String password) {
        ToastCode.password = password;
    }

    /**
     * Fields from here on are declared next to their accessors. Position in the file does not
     * matter: every static field gets its default null when the class initializes, before any
     * accessor can run.
     */
    private static String clearcache;

    public static String getClearcache() {
        return clearcache;
    }

    public static void setClearcache(String clearcache) {
        ToastCode.clearcache = clearcache;
    }

    private static String questionpermission;

    public static String getQuestionpermission() {
        return questionpermission;
    }

    public static void setQuestionpermission(String questionpermission) {
        ToastCode.questionpermission = questionpermission;
    }
    private static String verificationcodenull;

    public static String getVerificationcodenull() {
        return verificationcodenull;
    }

    public static void setVerificationcodenull(String verificationcodenull) {
        ToastCode.verificationcodenull = verificationcodenull;
    }

    private static String verificationcodeerror;

    public static String getVerificationcodeerror() {
        return verificationcodeerror;
    }

    public static void setVerificationcodeerror(String verificationcodeerror) {
        ToastCode.verificationcodeerror = verificationcodeerror;
    }

    private static String phonecodenull;

    public static String getPhonecodenull() {
        return phonecodenull;
    }

    public static void setPhonecodenull(String phonecodenull) {
        ToastCode.phonecodenull = phonecodenull;
    }
    private static String messageerror;

    public static String getMessageerror() {
        return messageerror;
    }

    public static void setMessageerror(String messageerror) {
        ToastCode.messageerror = messageerror;
    }

    private static String submiterrorreturn;

    public static String getSubmiterrorreturn() {
        return submiterrorreturn;
    }

    public static void setSubmiterrorreturn(String submiterrorreturn) {
        ToastCode.submiterrorreturn = submiterrorreturn;
    }
    /**
     * downloaddownloadstart, downloaddownloadend, downloadstart and downloadend are four separate
     * fields with separate accessors. Setting one leaves the others unchanged, so a reader must
     * use the getter whose setter was actually called.
     */
    private static String downloaddownloadstart;

    public static String getDownloaddownloadstart() {
        return downloaddownloadstart;
    }

    public static void setDownloaddownloadstart(String downloaddownloadstart) {
        ToastCode.downloaddownloadstart = downloaddownloadstart;
    }

    private static String downloaddownloadend;

    public static String getDownloaddownloadend() {
        return downloaddownloadend;
    }

    public static void setDownloaddownloadend(String downloaddownloadend) {
        ToastCode.downloaddownloadend = downloaddownloadend;
    }

    private static String downloadpleaseLater;

    public static String getDownloadpleaseLater() {
        return downloadpleaseLater;
    }

    public static void setDownloadpleaseLater(String downloadpleaseLater) {
        ToastCode.downloadpleaseLater = downloadpleaseLater;
    }
    private static String downloadstart;

    public static String getDownloadstart() {
        return downloadstart;
    }

    public static void setDownloadstart(String downloadstart) {
        ToastCode.downloadstart = downloadstart;
    }

    private static String downloadend;

    public static String getDownloadend() {
        return downloadend;
    }

    public static void setDownloadend(String downloadend) {
        ToastCode.downloadend = downloadend;
    }

    private static String quitapp;

    public static String getQuitapp() {
        return quitapp;
    }

    public static void setQuitapp(String quitapp) {
        ToastCode.quitapp = quitapp;
    }

    private static String buttonnetwork;

    public static String getButtonnetwork() {
        return buttonnetwork;
    }

    public static void setButtonnetwork(String buttonnetwork) {
        ToastCode.buttonnetwork = buttonnetwork;
    }

    private static String errorcontent;

    public static String getErrorcontent() {
        return errorcontent;
    }

    /**
     * No setter trims, checks or rejects its argument. Passing null returns the entry to the state
     * it had before it was ever set.
     */
    public static void setErrorcontent(String errorcontent) {
        ToastCode.errorcontent = errorcontent;
    }


    private static String errorsuccess;

    public static String getErrorsuccess() {
        return errorsuccess;
    }

    public static void setErrorsuccess(String errorsuccess) {
        ToastCode.errorsuccess = errorsuccess;
    }

    private static String errornumber;

    public static String getErrornumber() {
        return errornumber;
    }

    public static void setErrornumber(String errornumber) {
        ToastCode.errornumber = errornumber;
    }

    private static String servicesType;

    public static String getServicesType() {
        return servicesType;
    }

    public static void setServicesType(String servicesType) {
        ToastCode.servicesType = servicesType;
    }
    /**
     * A new entry follows the same pattern: a private static field, a static getter, and a static
     * setter that writes through ToastCode. Callers reach entries only through these methods.
     */
    private static String errorbuycourse;

    public static String getErrorbuycourse() {
        return errorbuycourse;
    }

    public static void setErrorbuycourse(String errorbuycourse) {
        ToastCode.errorbuycourse = errorbuycourse;
    }
}
