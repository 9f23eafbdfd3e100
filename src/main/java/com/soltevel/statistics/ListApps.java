/*
 * Shows a catalogue of related apps grouped into categories picked from a spinner, and opens the
 * store page of whichever app is tapped. Each category is held as three parallel arrays (titles,
 * package names, icon resource ids) that must stay equal in length and order, because the tapped
 * row's position is used directly as an index into the package array. onCreate builds the
 * spinner's category list from the SIM country, loads the default category, then reloads the list
 * whenever the spinner selection changes. loadAppList and its click handler both map a category
 * label to its arrays by substring match.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

public class ListApps extends Activity {

	/**
	 * Tag passed to Log.v by updateCountryCategories and by the spinner listener.
	 */
	public String logTag = "ListApps";
    /**
     * Row labels for the India GK category; index i here, in indiaGkPackages and in indiaGkIcons
     * must all describe the same app.
     */
    public static String indiaGkTitles[]={"Current Affairs (India)","India GK Quiz","Indian History (eBook, Quiz)","Indian Geography (eBook, Quiz)","Indian Polity (eBook, Quiz)","India Economics Quiz", "Income Tax (India)"};
    /**
     * Package ids handed to openAppPage when row i of the India GK list is tapped; like the other
     * title and package arrays this is static, so it can be read without an instance.
     */
    public static String indiaGkPackages[]={"com.soltevel.current_affairs","com.soltevel.indiagk","com.soltevel.indiahistory",
        "com.soltevel.indiageography","com.soltevel.indianpolity","com.soltevel.indiaeconomics", "com.soltevel.income_tax"};

    /**
     * Drawable resource ids shown beside each title; they go to ImageTextAdapter together with the
     * titles, and the click handler never reads them.
     */
    Integer indiaGkIcons[]={R.drawable.logo_app_current_affairs,R.drawable.logo_app_indiagk,R.drawable.logo_app_indian_history,
            R.drawable.logo_app_indian_geo,R.drawable.logo_app_indian_polity,R.drawable.logo_app_india_economics,R.drawable.logo_app_it};

    public static String worldGkTitles[]={"World History Events (eBook, Quiz)","World Geography (eBook, Quiz)","Analogy Quiz","Logical Reasoning Quiz","Business Communication"};
    public static String worldGkPackages[]={"com.soltevel.worldhistory","com.soltevel.worldgeography","com.soltevel.analogy","com.soltevel.logical_reasoning"
            ,"com.soltevel.business_comm"};

    Integer worldGkIcons[]={R.drawable.logo_app_world_history,R.drawable.logo_app_worldgeo,R.drawable.logo_app_analogy,R.drawable.logo_app_logical_reasoning,
            R.drawable.logo_app_buss_comm};

    public static String eBookTitles[]={"Exam Tutor","Vastu", " Beauty tips","Parenting","Yoga","Ayurveda","Pregnancy"};
    public static String eBookPackages[]={"com.soltevel.exam_tutor","com.soltevel.vastu","com.soltevel.beauty_tips",
            "com.soltevel.parenting","com.soltevel.yoga","com.soltevel.ayurveda","com.soltevel.pregnancy"};

    Integer eBookIcons[]={R.drawable.logo_app_examtutor,R.drawable.logo_app_vastu,R.drawable.logo_app_beauty,R.drawable.logo_app_parenting,
            R.drawable.logo_app_yoga,R.drawable.logo_app_ayurveda,R.drawable.logo_app_pregnancy};

    public static String indiaExamTitles[]={"RRB Railways Exam (India)","UPSC/CSAT Exam (India)","NDA Exam (India)","AFCAT Airforce Exam","CDS Exam",
            "CTET Teachers Training","IBPS Bank Exam","Postal Entrance Exam","SSC-CGL Exam","MAT Exam","ACIO Exam",
            "CAPF Exam","RBI Bank Exam","MER Exam","NER Exam","CISF Exam"};
	
    /**
     * 16 entries, matching indiaExamTitles and indiaExamIcons one for one; openAppPage only
     * appends the id to a URI, so the differing package prefix of the second entry needs no
     * special handling.
     */
    public static String indiaExamPackages[]={"com.soltevel.rrb","com.tabexam.upscfree", "com.soltevel.nda", "com.soltevel.afcat", "com.soltevel.cds","com.soltevel.ctet","com.soltevel.bankquiz",
            "com.soltevel.postal_entrance","com.soltevel.ssc_cgl","com.soltevel.mat","com.soltevel.acio","com.soltevel.capf",
            "com.soltevel.rbi","com.soltevel.mer","com.soltevel.ner","com.soltevel.cisf"};

    Integer indiaExamIcons[]={R.drawable.logo_app_rrb,R.drawable.logo_app_upsc,R.drawable.logo_app_nda,R.drawable.logo_app_afcat,R.drawable.logo_app_cds,R.drawable.logo_app_ctet
            ,R.drawable.logo_app_ibps,R.drawable.logo_app_postal,R.drawable.logo_app_ssc_cgl,R.drawable.logo_app_mat,R.drawable.logo_app_acio,R.drawable.logo_app_capf
            ,R.drawable.logo_app_rbi,R.drawable.logo_app_mer,R.drawable.logo_app_ner,R.drawable.logo_app_cisf};

    public static String scienceMedicalTitles[]={"Biology eBook & Quiz","Physics eBook & Quiz","Chemistry eBook & Quiz", "Agriculture Quiz","Medical Quiz","Dentistry","Physiotherapy Quiz",
                                "Microbiology","Biochemistry","Psychology Quiz","Pharmacology Quiz","Medical NEET Exam","Medical MCAT Exam","Clinical Studies"};
    public static String scienceMedicalPackages[]={"com.soltevel.biology","com.soltevel.physics","com.soltevel.chemistry_quiz","com.soltevel.agriculture",
                                "com.soltevel.medical","com.soltevel.dentistry","com.soltevel.physiotherapy","com.soltevel.microbiology","com.soltevel.biochemistry",
                                "com.soltevel.psychology","com.soltevel.pharma","com.soltevel.neet","com.soltevel.mcat","com.soltevel.clinical"};

    Integer scienceMedicalIcons[]={R.drawable.logo_app_biology ,R.drawable.logo_app_physics ,R.drawable.logo_app_chemistry ,R.drawable.logo_app_agri ,
            R.drawable.logo_app_medical ,R.drawable.logo_app_dentist ,R.drawable.logo_app_physio ,R.drawable.logo_app_microbiology ,R.drawable.logo_app_biochemistry ,
            R.drawable.logo_app_psycho,R.drawable.logo_app_pharma ,R.drawable.logo_app_neet ,R.drawable.logo_app_mcat,R.drawable.logo_app_clinical};

    /**
     * 22 titles, 22 packages and 22 icons in the same order, e.g. index 13 is "Control System",
     * "com.soltevel.controlsys" and logo_app_cs.
     */
    public static String engineeringTitles[]={"Engineering Entrance Exam","Electrical Engineering Quiz", "Civil Engineering Quiz",
                                "Artificial Intelligence (AI)",
                                "Automobile Engineering",
                                "Avionics Quiz", "Cloud Computing", "Computer Graphics",
                                "Cyber Security","Data Science",
                                "Environmental Engineering",
                                "Genetic Engineering", "Geology", "Control System",
                                "Digital Communications", "Digital Image Processing",
                                "Digital Signal Processing", "Embedded System",
                                "Linear Integrated Circuits", "Microwave Engineering",
                                "Microprocessors", "Thermodynamics"};

    public static String engineeringPackages[]={"com.soltevel.kcet","com.soltevel.electric","com.soltevel.civil","com.soltevel.ai",
                                "com.soltevel.automobile","com.soltevel.avionics","com.soltevel.cloud_computing",
            "com.soltevel.computer_graphics","com.soltevel.cyber_security","com.soltevel.data_science",
            "com.soltevel.environment","com.soltevel.genetic","com.soltevel.geology",
            "com.soltevel.controlsys","com.soltevel.digital_comm","com.soltevel.dip","com.soltevel.dsp",
            "com.soltevel.embed","com.soltevel.linear_ic","com.soltevel.microwave","com.soltevel.mp",
            "com.soltevel.thermodynamics"};

    Integer engineeringIcons[]={R.drawable.logo_app_kcet, R.drawable.logo_app_electric, R.drawable.logo_app_civil,
            R.drawable.logo_app_ai, R.drawable.logo_app_automobile, R.drawable.logo_app_avionics, R.drawable.logo_app_cloud,
            R.drawable.logo_app_comp_graphics, R.drawable.logo_app_cyber_security, R.drawable.logo_app_data_science, R.drawable.logo_app_environmental,
            R.drawable.logo_app_genetic, R.drawable.logo_app_geology, R.drawable.logo_app_cs, R.drawable.logo_app_dc,
            R.drawable.logo_app_dip, R.drawable.logo_app_dsp, R.drawable.logo_app_embed,R.drawable.logo_app_linear_ic,
            R.drawable.logo_app_microwave, R.drawable.logo_app_mp,R.drawable.logo_app_thermodynamics};


    /**
     * This one-entry category is offered only when updateCountryCategories sees the matching SIM
     * country; its list then has a single row, so the click position is 0.
     */
    public static String pakistanTitles[]={"MDCAT Medical Entrance"};
    public static String pakistanPackages[]={"com.soltevel.mdcat"};

    Integer pakistanIcons[]={R.drawable.logo_app_mdcat};

    public static String usTitles[]={"US History"};
    public static String usPackages[]={"com.soltevel.ushistory"};

    Integer usIcons[]={R.drawable.logo_app_ushistory};


    public static String ukTitles[]={"UK History"};
    public static String ukPackages[]={"com.soltevel.ukhistory"};

    Integer ukIcons[]={R.drawable.logo_app_ukhistory};

    public static String nigeriaTitles[]={"Nigerian History"};
    public static String nigeriaPackages[]={"com.soltevel.nigerianhistory"};

    Integer nigeriaIcons[]={R.drawable.logo_app_nighistory};

    /**
     * Empty arrays: choosing this category would build a list with no rows, so the click handler
     * never indexes the empty package array.
     */
    public static String indiaRegionalTitles[]={};
    public static String indiaRegionalPackages[]={};
    Integer indiaRegionalIcons[]={};

    public static String indiaTravelTitles[]={};
    public static String indiaTravelPackages[]={};
    Integer indiaTravelIcons[]={};

    public static String ncertTitles[]={"NCERT/CBSE Grade 1","NCERT/CBSE Grade 2","NCERT/CBSE Grade 3","NCERT/CBSE Grade 4","NCERT/CBSE Grade 5",
            "NCERT/CBSE Grade 6","NCERT/CBSE Grade 7","NCERT/CBSE Grade 8","NCERT/CBSE Grade 9","NCERT/CBSE Grade 10"};
    Integer ncertIcons[]={R.drawable.logo_app_ncert1,R.drawable.logo_app_ncert2,R.drawable.logo_app_ncert3,R.drawable.logo_app_ncert4,
            R.drawable.logo_app_ncert5,R.drawable.logo_app_ncert6,R.drawable.logo_app_ncert7,R.drawable.logo_app_ncert8,
            R.drawable.logo_app_ncert9,R.drawable.logo_app_ncert10};


    public static String olympiadTitles[]={"IMO Maths Olympiad Grade 1","IMO Maths Olympiad Grade 2","IMO Maths Olympiad Grade 3","IMO Maths Olympiad Grade 4",
            "IMO Maths Olympiad Grade 5","IMO Maths Olympiad Grade 6","IMO Maths Olympiad Grade 7","IMO Maths Olympiad Grade 8",
            "NSO Science Olympiad Grade 2","NSO Science Olympiad Grade 3","NSO Science Olympiad Grade 4","NSO Science Olympiad Grade 5",
            "NSO Science Olympiad Grade 6","NSO Science Olympiad Grade 8","IEO English Olympiad Grade 2","IEO English Olympiad Grade 3","IEO English Olympiad Grade 4","IEO English Olympiad Grade 5",
            "IEO English Olympiad Grade 6","NCO Cyber Olympiad Grade 2","NCO Cyber Olympiad Grade 3","NCO Cyber Olympiad Grade 4","NCO Cyber Olympiad Grade 5",
            "NCO Cyber Olympiad Grade 6","NTSE National Talent Search Exam Grade 10"};

    /**
     * 25 entries, lined up with the 25 olympiad titles and 25 icons.
     */
    public static String olympiadPackages[]={"com.tabexam.imo1","com.tabexam.imo2","com.tabexam.imo_new3",
            "com.tabexam.imo4","com.tabexam.imo5","com.tabexam.imo6free","com.tabexam.imo7","com.tabexam.imo8",
            "com.tabexam.nso2","com.tabexam.nso3","com.tabexam.nso4","com.tabexam.nso5","com.tabexam.nso6","com.tabexam.nso8",
            "com.tabexam.ieo2","com.tabexam.ieo3","com.tabexam.ieo4","com.tabexam.ieo5","com.tabexam.ieo6",
            "com.tabexam.nco2","com.tabexam.nco3","com.tabexam.nco4","com.tabexam.nco5","com.tabexam.nco6",
            "com.soltevel.ntse"};

    Integer olympiadIcons[]={R.drawable.imo1,R.drawable.imo2,R.drawable.imo3,R.drawable.imo4,R.drawable.imo5,R.drawable.imo6,
            R.drawable.imo7,R.drawable.imo8,R.drawable.nso2,R.drawable.nso3,R.drawable.nso4,R.drawable.nso5,R.drawable.nso6,R.drawable.nso8,
            R.drawable.ieo2,R.drawable.ieo3,R.drawable.ieo4,R.drawable.ieo5,R.drawable.ieo6,
            R.drawable.nco2,R.drawable.nco3,R.drawable.nco4,R.drawable.nco5,R.drawable.nco6,
            R.drawable.logo_app_ntse};

	/**
	 * Looked up in onCreate only after the categories are filled; the item-selected listener reads
	 * the current choice through this field.
	 */
	Spinner categorySpinner;
	/**
	 * Starts as "Science & Medical", which is also the first entry of every list
	 * updateCountryCategories builds, so the first loadAppList call in onCreate shows the same
	 * category the spinner selects at position 0.
	 */
	String selectedCategory="Science & Medical";

	/**
	 * The labels are shown as given and later come back from getSelectedItem as the category
	 * string that loadAppList matches on, so each one must contain one of the substrings tested
	 * there.
	 */
	private void fillCategorySpinner(String catList[]){
		Spinner spinner = (Spinner) findViewById(R.id.sCategory);
		ArrayAdapter<String> actionDomainAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, catList);
		// The closed spinner uses simple_spinner_item; the open dropdown uses this larger row
		// layout.
		actionDomainAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(actionDomainAdapter);
	}


	/**
	 * Picks the arrays for the category, installs them on the list, then replaces the list's click
	 * listener so taps resolve against that same category. Both choices use String.contains in a
	 * fixed order where the first match wins, e.g. "World GK, Logical" fails the four earlier
	 * tests and selects the world GK arrays.
	 */
	private void loadAppList(String category){
		ImageTextAdapter adapter;

		ListView currentView;
		currentView = (ListView) findViewById(R.id.list);

        adapter=null;
		if(category.contains("Science & Medical")) {
            adapter = new ImageTextAdapter(ListApps.this, scienceMedicalTitles, scienceMedicalIcons);
        }else if(category.contains("Engineering")) {
            adapter = new ImageTextAdapter(ListApps.this, engineeringTitles, engineeringIcons);
        }else if(category.contains("School (International)")){
            adapter = new ImageTextAdapter(ListApps.this, olympiadTitles, olympiadIcons);
        }else if(category.contains("E-Books")){
            adapter=new ImageTextAdapter(ListApps.this, eBookTitles, eBookIcons);
		}else if(category.contains("World GK, Logical")) {
            adapter = new ImageTextAdapter(ListApps.this, worldGkTitles, worldGkIcons);
        }else if(category.contains("India GK")) {
            adapter = new ImageTextAdapter(ListApps.this, indiaGkTitles, indiaGkIcons);
        }else if(category.contains("India Exams")) {
            adapter = new ImageTextAdapter(ListApps.this, indiaExamTitles, indiaExamIcons);
        } else if(category.contains("India Regional Exams")) {
            adapter = new ImageTextAdapter(ListApps.this, indiaRegionalTitles, indiaRegionalIcons);
        }else if(category.contains("India Travel")) {
            adapter = new ImageTextAdapter(ListApps.this, indiaTravelTitles, indiaTravelIcons);
        }else if(category.contains("India NCERT Syllabus")) {
            adapter = new ImageTextAdapter(ListApps.this, ncertTitles, ncertIcons);
		}else if(category.contains("Pakistan Apps")){
			adapter=new ImageTextAdapter(ListApps.this, pakistanTitles, pakistanIcons);
        }else if(category.contains("Nigeria Apps")){
            adapter=new ImageTextAdapter(ListApps.this, nigeriaTitles, nigeriaIcons);
		} else if(category.contains("US Apps")) {
            adapter = new ImageTextAdapter(ListApps.this, usTitles, usIcons);
        }else if(category.contains("UK Apps")) {
            adapter = new ImageTextAdapter(ListApps.this, ukTitles, ukIcons);
        }

		// When no label matched, adapter is still null and setAdapter is skipped, so the list
		// keeps whatever adapter it already had.
		if(adapter!=null){
			currentView.setAdapter(adapter);
		}

		// Register onClickListener
		currentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The listener is created inside loadAppList, so it captures this call's category and
			// each call replaces the previous listener; pos is the tapped row's index into that
			// category's package array.
			@Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Launch new app	if selected item is appropriate

				if(category.contains("Science & Medical")) {
                    // E.g. tapping row 2 here opens "com.soltevel.chemistry_quiz", the package
                    // beside the title "Chemistry eBook & Quiz".
                    openAppPage(scienceMedicalPackages[pos]);
                }else if(category.contains("Engineering")) {
                    openAppPage(engineeringPackages[pos]);
                } else if(category.contains("School (International)")) {
                    openAppPage(olympiadPackages[pos]);
				}else if(category.contains("E-Books")){
                    openAppPage(eBookPackages[pos]);
                }else if(category.contains("World GK, Logical")){
                    openAppPage(worldGkPackages[pos]);
				} else if(category.contains("India GK")) {
                    openAppPage(indiaGkPackages[pos]);
				}else if(category.contains("India Exams")) {
                    openAppPage(indiaExamPackages[pos]);
                }else if(category.contains("India Regional Exams")) {
                    openAppPage(indiaRegionalPackages[pos]);
                } else if(category.contains("India Travel")) {
                    openAppPage(indiaTravelPackages[pos]);
                } else	if(category.contains("Pakistan Apps")){
                    openAppPage(pakistanPackages[pos]);
                } else if(category.contains("US Apps")) {
                    openAppPage(usPackages[pos]);
                } else	if(category.contains("UK Apps")){
                    openAppPage(ukPackages[pos]);
                } else if(category.contains("Nigeria Apps")){
                    openAppPage(nigeriaPackages[pos]);
				}
			}
		});

	}

	/**
	 * Chooses the spinner categories from the country string returned by Utils.getSimCountry:
	 * every list starts with the same five international categories, and some countries get one or
	 * more region categories appended.
	 */
	private void updateCountryCategories(){
		String country=Utils.getSimCountry(ListApps.this);
		Log.v(logTag,"updateCountry: "+country);

		// Handles both a null reference and the literal text "null"; String.matches needs the
		// whole string to fit the pattern, so this test and the India, Pakistan and Nigeria tests
		// act as exact comparisons.
		if((country==null)||(country.matches("null"))){
			fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical"});
		}else if(country.matches("India")){
			fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical", "India GK", "India Exams",
					"India NCERT Syllabus"});
		} else if(country.contains("United States")||country.contains("US")){
			fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical", "US Apps"});
		}else if(country.contains("United Kingdom")||country.contains("UK")){
            fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical", "UK Apps"});
		}else if(country.matches("Pakistan")){
			fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical", "Pakistan Apps"});
		}else if(country.matches("Nigeria")){
            fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical", "Nigeria Apps"});
		}else{
			// Other countries get the international list
			fillCategorySpinner(new String[]{"Science & Medical", "Engineering", "School (International)", "E-Books", "World GK, Logical"});
		}
	}

	public void openAppPage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: every findViewById in this class reads views from list_apps and returns
		// null before the layout is set.
		setContentView(R.layout.list_apps);

		// Fills the spinner before its selection is read below; with no adapter, getSelectedItem
		// returns null and toString would throw.
		updateCountryCategories();

		// Shows the category from selectedCategory's initial value, before the field is
		// overwritten from the spinner.
		loadAppList(selectedCategory);

		categorySpinner=(Spinner)findViewById(R.id.sCategory);
		// At creation the spinner sits at position 0, which is "Science & Medical" in every list,
		// so this leaves the value unchanged.
		selectedCategory=categorySpinner.getSelectedItem().toString();

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

				// Rereads the spinner instead of using position, then rebuilds the list and its
				// click listener for the new label.
				selectedCategory=categorySpinner.getSelectedItem().toString();
				Log.v(logTag, "Spinner Selected = "+selectedCategory);
				loadAppList(selectedCategory);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	
}
