/*
 * Runs several loop searches at once, one thread per search, and returns the first certificate any
 * of them produces. The main method parses a system and starts fourteen LoopFinder workers with
 * bounds from 4 to 21, half on the original and half on the reversed system. It then prints MAYBE
 * or the certificate.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParallelLoopFinder {

    private Collection<Callable<LoopCertificate>> loopFinders;

    public ParallelLoopFinder(Collection<Callable<LoopCertificate>> loopFinders) {
        this.loopFinders = loopFinders;
    }

    public LoopCertificate searchLoop() throws InterruptedException, ExecutionException {
        // One thread per worker lets every search run at the same time; an empty collection makes
        // the pool factory throw IllegalArgumentException.
        ExecutorService pool = Executors.newFixedThreadPool(loopFinders.size());
        // The completion service hands back futures in the order their tasks finish, not the order
        // they were submitted.
        CompletionService<LoopCertificate> serv = new ExecutorCompletionService<LoopCertificate>(pool);

        for (Callable<LoopCertificate> worker : loopFinders) {
            serv.submit(worker);
        }

        // wait for the first certificate; give up once every worker has finished without one
        int remaining = loopFinders.size();
        LoopCertificate res;
        try {
            do {
                // get rethrows a worker's exception as ExecutionException, which leaves this
                // method only after the pool is shut down.
                res = serv.take().get();
                remaining--;
            } while (res == null && remaining > 0);
        } finally {
            // Interrupts the other workers and lets the idle threads end, also when a worker threw.
            pool.shutdownNow();
        }

        // Null only when every worker returned null. Workers that ignore interrupts may still be
        // running.
        return res;
    }

    public static void main(String[] args) throws IOException, InterruptedException, ExecutionException {
        RewriteSystem<String> system = Parser.parseFile(args[0]);
        // parseFile has printed why no system was read.
        if (system == null) System.exit(1);
        boolean ceta = args.length > 0 && args[args.length - 1].equals("-ceta");

        System.err.println("Enumerating derivations modulo\n" + system + "\n");

        Collection<Callable<LoopCertificate>> workers = new ArrayList<Callable<LoopCertificate>>();

        // The bound limits the source length of the derivations each worker explores.
        workers.add(new LoopFinder(system, 4, false));
        workers.add(new LoopFinder(system, 6, false));
        workers.add(new LoopFinder(system, 8, false));

        workers.add(new LoopFinder(system, 11, false));
        workers.add(new LoopFinder(system, 13, false));
        workers.add(new LoopFinder(system, 15, false));

        workers.add(new LoopFinder(system, 21, false));

        // Passing true makes the worker search the reversed system.
        workers.add(new LoopFinder(system, 4, true));
        workers.add(new LoopFinder(system, 6, true));
        workers.add(new LoopFinder(system, 8, true));

        workers.add(new LoopFinder(system, 11, true));
        workers.add(new LoopFinder(system, 13, true));
        workers.add(new LoopFinder(system, 15, true));

        workers.add(new LoopFinder(system, 21, true));

        LoopCertificate certificate = new ParallelLoopFinder(workers).searchLoop();
        if (certificate == null) {
            System.out.println("MAYBE");
        } else {
            System.out.println((ceta) ? certificate.toCeTAString() : certificate);
        }

        // Exiting ends the process even if pool threads that ignore interrupts are still running.
        System.exit(0);
    }

}
