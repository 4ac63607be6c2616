package com.aldabex.teachmaxapp.Adapter;

/**
 * One row of the lists that are filled from org.json results (cart, key notes, test results, watch history):
 * plain String values, each with the setter and getter that the code calls.
 */
public class GetDataAdapter {

    private String subject_id;
    private String subject_name;
    private String faculty;
    private String subscribe_plan;
    private String subscribe_validity;
    private String base_price;
    private String OC_Price;
    private String OC_base_price;
    private String one_year_price;
    private String one_year_oc_price;
    private String image;
    private String university;
    private String year;
    private String total_hrs;
    private String faculty_whatsapp_mobile;
    private String id;
    private String pdf_name;
    private String pdf_file;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String answer;
    private String correct_ans;
    private String topic;
    private String test_date;
    private String total_que;
    private String total_time;
    private String end_date;
    private String video_image;
    private String video_length;
    private String mcq_id;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getSubscribe_plan() {
        return subscribe_plan;
    }

    public void setSubscribe_plan(String subscribe_plan) {
        this.subscribe_plan = subscribe_plan;
    }

    public String getSubscribe_validity() {
        return subscribe_validity;
    }

    public void setSubscribe_validity(String subscribe_validity) {
        this.subscribe_validity = subscribe_validity;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getOC_Price() {
        return OC_Price;
    }

    public void setOC_Price(String OC_Price) {
        this.OC_Price = OC_Price;
    }

    public String getOC_base_price() {
        return OC_base_price;
    }

    public void setOC_base_price(String OC_base_price) {
        this.OC_base_price = OC_base_price;
    }

    public String getOne_year_price() {
        return one_year_price;
    }

    public void setOne_year_price(String one_year_price) {
        this.one_year_price = one_year_price;
    }

    public String getOne_year_oc_price() {
        return one_year_oc_price;
    }

    public void setOne_year_oc_price(String one_year_oc_price) {
        this.one_year_oc_price = one_year_oc_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTotal_hrs() {
        return total_hrs;
    }

    public void setTotal_hrs(String total_hrs) {
        this.total_hrs = total_hrs;
    }

    public String getFaculty_whatsapp_mobile() {
        return faculty_whatsapp_mobile;
    }

    public void setFaculty_whatsapp_mobile(String faculty_whatsapp_mobile) {
        this.faculty_whatsapp_mobile = faculty_whatsapp_mobile;
    }

    public String getId() {
        return id;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public String getPdf_file() {
        return pdf_file;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCorrect_ans() {
        return correct_ans;
    }

    public String getTopic() {
        return topic;
    }

    public String getTest_date() {
        return test_date;
    }

    public String getTotal_que() {
        return total_que;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setMcq_id(String mcq_id) {
        this.mcq_id = mcq_id;
    }
}
