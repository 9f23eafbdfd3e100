/*
 * Static catalogue of quiz topics. Each topic has a title, a count and three parallel arrays,
 * where position i of Items, Files and Sizes describes the same question file. topicFileGroups
 * gathers the Files arrays in one order. RandomQuiz and XpressTest walk it to pick or check files
 * by raw resource name.
 */
package com.soltevel.statistics;

public class TopicData {

	/**
	 * Each count equals the length of its topic's arrays, for example softwareCount 5 and five
	 * software files, so change both together.
	 */
	public static int softwareCount = 5; 
	public static String chartsTitle = "Charts Graphs and Quality check";
	public static int chartsCount = 2; 
	public static String nonParametricTitle = "Non-Parametrics, Econometrics, Design Statistics";
	public static int nonParametricCount = 3; 
	public static String indexTitle = "Index numbers";
	public static int indexCount = 3; 

	public static String basicStatsTitle = "Basic Statistics";
	public static int basicStatsCount = 6;
	public static String probabilityTitle = "Basic Probability";
	public static int probabilityCount = 7;
	public static String distributionTitle = "Probability Distribution, Time series";
	public static int distributionCount = 6;
	public static String samplingTitle = "Sampling, Hypothesis testing";
	public static int samplingCount = 6;
	public static String correlationTitle = "Correlation, Random variable";
	public static int correlationCount = 6;
	public static String softwareTitle = "Statistical Software";


	/**
	 * Items are display labels. Files at the same index are raw resource names passed to
	 * Utils.readRawResource.
	 */
	public static String[] basicStatsItems = {
		"Basic Statistics-1",
		"Basic Statistics-2",
		"Basic Statistics-3",
		"Basic Statistics-4",
		"Basic Statistics-5",
		"Basic Statistics-6"
		};

	public static String[] basicStatsFiles = {
		"basic_stats_1",
		"basic_stats_2",
		"basic_stats_3",
		"basic_stats_4",
		"basic_stats_5",
		"basic_stats_6"
		};

	/**
	 * Holds one zero-padded numeric string per file, such as "24"; nothing in this class reads
	 * them.
	 */
	public static String[] basicStatsSizes = {
		"25",
		"25",
		"25",
		"25",
		"25",
		"24"
		};

	public static String[] probabilityItems = {
		"Basic Probability-1",
		"Basic Probability-2",
		"Basic Probability-3",
		"Basic Probability-4",
		"Basic Probability-5",
		"Basic Probability-6",
		"Basic Probability-7"
		};

	public static String[] probabilityFiles = {
		"prob_1",
		"prob_2",
		"prob_3",
		"prob_4",
		"prob_5",
		"prob_6",
		"prob_7"
		};

	/**
	 * "07" keeps the two-digit width of the other entries.
	 */
	public static String[] probabilitySizes = {
		"25",
		"25",
		"25",
		"25",
		"25",
		"25",
		"07"
		};

	public static String[] distributionItems = {
		"Probability Distribution-1",
		"Probability Distribution-2",
		"Probability Distribution-3",
		"Probability Distribution-4",
		"Time series-1",
		"Time series-2"
		};

	/**
	 * The time series files share the distribution topic, so they appear in its group.
	 */
	public static String[] distributionFiles = {
		"prob_distribution_1",
		"prob_distribution_2",
		"prob_distribution_3",
		"prob_distribution_4",
		"timeseries_1",
		"timeseries_2"
		};

	public static String[] distributionSizes = {
		"25",
		"25",
		"25",
		"12",
		"25",
		"25"
		};


	public static String[] samplingItems = {
		"Sampling-1",
		"Sampling-2",
		"Hypothesis testing-1",
		"Hypothesis testing-2",
		"Hypothesis testing-3",
		"Hypothesis testing-4"
		};

	/**
	 * Sampling and hypothesis files form one topic group.
	 */
	public static String[] samplingFiles = {
		"sampling_1",
		"sampling_2",
		"hypo_1",
		"hypo_2",
		"hypo_3",
		"hypo_4"
		};

	public static String[] samplingSizes = {
		"25",
		"06",
		"25",
		"12",
		"25",
		"03"
		};

	public static String[] correlationItems = {
		"Correlation-1",
		"Correlation-2",
		"Correlation-3",
		"Random variable-1",
		"Random variable-2",
		"Random variable-3"
		};

	/**
	 * The random variable files are grouped with correlation.
	 */
	public static String[] correlationFiles = {
		"correlation_1",
		"correlation_2",
		"correlation_3",
		"basic_randomvar_1",
		"basic_randomvar_2",
		"basic_randomvar_3"
		};

	public static String[] correlationSizes = {
		"25",
		"26",
		"12",
		"25",
		"25",
		"09"
		};


	public static String[] softwareItems = {
			"Statistical Software-1",
			"Statistical Software-2",
			"Statistical Software-3",
			"Statistical Software-4",
			"Statistical Software-5"
			};

	public static String[] softwareFiles = {
		"stat_software_1",
		"stat_software_2",
		"stat_software_3",
		"stat_software_4",
		"stat_software_5"
		};

	public static String[] softwareSizes = {
		"25",
		"25",
		"25",
		"25",
		"05"
		};

	public static String[] chartsItems = {
			"Charts Graphs",
			"Quality check"
			};

	public static String[] chartsFiles = {
		"chartgraph_1",
		"basic_qualityc"
		};

	public static String[] chartsSizes = {
		"25",
		"15"
		};




	/**
	 * Three topics share this group, with one file each.
	 */
	public static String[] nonParametricItems = {
			"Non-Parametrics",
			"Econometrics",
			"Design Statistics"
			};

	public static String[] nonParametricFiles = {
		"basic_nonparametric",
		"basic_econometrics",
		"basic_design"
		};

	public static String[] nonParametricSizes = {
		"21",
		"15",
		"10"
		};

	public static String[] indexItems = {
			"Index numbers-1",
			"Index numbers-2",
			"Index numbers-3"
			};

	public static String[] indexFiles = {
		"indexnum_1",
		"indexnum_2",
		"indexnum_3"
		};

	public static String[] indexSizes = {
		"25",
		"25",
		"11"
		};


	/**
	 * RandomQuiz picks a group uniformly, then a file within it, so files in small groups come up
	 * more often. A charts file has a chance of 1/9 times 1/2 = 1/18, while a probability file has
	 * 1/9 times 1/7 = 1/63. Adding a Files array here puts it into random quizzes and XpressTest
	 * checks.
	 */
	public static String[][] topicFileGroups = {

		basicStatsFiles,

		probabilityFiles,

		distributionFiles,

		samplingFiles,

		correlationFiles,

		softwareFiles,

		chartsFiles,

		nonParametricFiles,

		indexFiles
	};


}
